/*
 * XOR stream cipher. initKey expands a key into three lookup tables held in state; applyXor then
 * combines data with a keystream that encryptBlock produces 4096 bytes at a time from those tables
 * and a block counter. The counter starts at the nonce, and refillKeystream makes the next block
 * and advances it. Whether a new block is made when the buffer runs out depends on reseedOnWrap,
 * which initKey reads, so set it before initKey. Applying the same key, nonce and position twice
 * restores the data.
 */
package unnamed;

public class KeyStreamCipher extends StreamXorCodec {

	private static final int BLOCK_SIZE = 4096;
   /**
    * Holds the expanded tables, the buffered keystream block, its read position and the counters.
    */
   private CipherState state = new CipherState();
   
   /**
    * When true, each used-up buffer is replaced by the block for the next counter; when false, the
    * single block made in initKey is reused from its start.
    */
   public boolean reseedOnWrap = false;
   /**
    * BLOCK_MASK + 1 equals BLOCK_SIZE and serves as the "buffer used up" position.
    */
   private static final int BLOCK_MASK = BLOCK_SIZE-1;

    private static final int rotateRight2(int i){ return (i >>> 2)  | (i << 30); }
    private static final int rotateRight8(int i){ return (i >>> 8)  | (i << 24); }
    private static final int rotateRight9(int i){ return (i >>> 9)  | (i << 23); }
    private static final int rotateRight16(int i){ return (i >>> 16) | (i << 16); }
    private static final int rotateRight24(int i){ return (i >>> 24) | (i << 8); }
    private static final int rotateRight27(int i){ return (i >>> 27) | (i << 5); }

    /** Reads 32 bits word from array in big endian mode*/
    private final static int readBigEndianInt(byte[] b, int offset) {
        int t = b[offset] << 24
             | b[offset+1] << 16
             | b[offset+2] << 8
             | b[offset+3];
        return t;
    }
    
    private static final int choose(int foo, int foobar, int bar) {
        return (foo & foobar) | ((~foo) & bar);
    }

    private static final int parity(int foo, int bar, int baz) {
        return foo ^ bar ^ baz;
    }

    private static final int majority(int foo, int bar, int baz) {
        return (foo & bar) | (foo & baz) | (bar & baz);
    } 

    private static final int xor3(int a, int b, int c){
    	return a^b^c;
    }
    
    /**
     * Takes five starting words from the first 20 key bytes and an 80-word schedule built only
     * from blockNr, writes five results to dest[0..4] and returns 0; key needs at least 20 bytes
     * and dest at least five entries.
     */
    private int compressBlock(byte[] block, int blockNr, int[] dest) {
        int[] x = new int[80];
        
        // the key bytes give the initial state, the schedule starts from the block number
        int h0 = readBigEndianInt(block, 0);
        int h1 = readBigEndianInt(block, 4);
        int h2 = readBigEndianInt(block, 8);
        int h3 = readBigEndianInt(block, 12);
        int h4 = readBigEndianInt(block, 16);
        x[0] = blockNr;
        for (int i = 1; i < 16; i++) x[i] = 0;

        for(int i = 16; i < 80; i++) {
            x[i] = x[i - 3] ^ x[i - 8] ^ x[i - 14] ^ x[i - 16];
        }

        int a = h0;
        int b = h1;
        int c = h2;
        int d = h3;
        int e = h4;


        for(int i = 0; i < 20; i++) {
            // Each 20-round group uses its own bit function and constant; rotateRight27 is a left
            // rotation by 5.
            int temp = rotateRight27(a) + choose(b, c, d) + e + x[i] + 0x5a827999;
            e = d;
            d = c;
            c = rotateRight2(b);
            b = a;
            a = temp;
        }
        for(int i = 20; i < 40; i++) {
            int temp = rotateRight27(a) + parity(b, c, d) + e + x[i] + 0x6ed9eba1;
            e = d;
            d = c;
            c = rotateRight2(b);
            b = a;
            a = temp;
        }
        for(int i = 40; i < 60; i++) {
            int temp = rotateRight27(a) + majority(b, c, d) + e + x[i] + 0x8f1bbcdc;
            e = d;
            d = c;
            c = rotateRight2(b);
            b = a;
            a = temp;
        }
        for(int i = 60; i < 80; i++) {
            int temp = rotateRight27(a) + xor3(b, c, d) + e + x[i] + 0xca62c1d6;
            e = d;
            d = c;
            c = rotateRight2(b);
            b = a;
            a = temp;
        }

        dest[0] = h0 + a;
        dest[1] = h1 + b;
        dest[2] = h2 + c;
        dest[3] = h3 + d;
        dest[4] = h4 + e;

		return 0;
    }

    /**
     * Runs compressBlock over block numbers that run on in sequence per table: 0 to 102 for
     * tValues, 819 to 870 for sValues and 1638 to 1641 for rValues. Chosen words of the boundary
     * blocks are copied into the table edges.
     */
    private int expandKey(CipherState cstate, byte[] key){
    	int keyBlock = 0;
    	int[] tmpKs = new int[5];
    	
    	// i runs 0 to 505 in steps of 5, so blocks 0 to 101 are used before block 102.
    	for (int i = 0; i < 510; i += 5){
    		compressBlock(key, keyBlock++, cstate.tValues);
    	}
    	
    	keyBlock = 102;
    	compressBlock(key, keyBlock, tmpKs);
    	for (int i = 510; i < 512; i++) cstate.tValues[i] = tmpKs[i-510];
    	keyBlock = 819;
    	compressBlock(key, keyBlock, tmpKs);
    	for (int i = 0; i < 4; i++) cstate.sValues[i] = tmpKs[i+1];
    	// (i + 4096) / 5 for i = 4, 9, ..., 249 gives 820 to 869, filling the gap between blocks
    	// 819 and 870.
    	for (int i = 4; i < 254; i += 5){
    		compressBlock(key, (i + 4096) / 5, cstate.sValues);
    	}
    	
    	keyBlock = 870;
    	compressBlock(key, keyBlock, tmpKs);
    	for (int i = 254; i < 256; i++) cstate.sValues[i] = tmpKs[i-254];
    	
    	keyBlock = 1638;
    	compressBlock(key, keyBlock, tmpKs);
    	for (int i = 0; i < 3; i++) cstate.rValues[i] = tmpKs[i+2];
    	// (i + 8192) / 5 for i = 3 and 8 gives 1639 and 1640.
    	for (int i = 3; i < 13; i += 5){
    		compressBlock(key, (i + 8192) / 5, cstate.rValues);
    	}
    	
    	keyBlock = 1641;
    	compressBlock(key, keyBlock, tmpKs);
    	for (int i = 13; i < 16; i++) cstate.rValues[i] = tmpKs[i-13];

		return 0;
    }
    

	// fills dest with 4096 keystream bytes for the given block counter
	private int encryptBlock(CipherState cstate, int blockCounter, byte[] dest){
		int destPos = 0;

		// Four rounds of 64 steps each write 16 bytes, so one call fills exactly 4 x 64 x 16 =
		// 4096 bytes of dest.
		for (int i = 0; i < 4; i ++){
			// Each round starts from the counter rotated by 0, 8, 16 and 24 bits, mixed with four
			// of the 16 rValues words.
			int a = blockCounter ^ cstate.rValues[i*4];
			int b = rotateRight8(blockCounter) ^ cstate.rValues[i*4+1];
			int c = rotateRight16(blockCounter) ^ cstate.rValues[i*4+2];
			int d = rotateRight24(blockCounter) ^ cstate.rValues[i*4+3];

			for (int j = 0; j < 2; j++){
				// Masking with 2044 keeps bits 2 to 10, so shifting right by 2 gives a tValues
				// index from 0 to 511.
				int t0 = cstate.tValues[(a & 2044) >> 2] + b;
				int rotA = rotateRight9(a);
				int t1 = cstate.tValues[(t0 & 2044) >> 2] + c;
				b = rotateRight9(t0);
				int t2 = cstate.tValues[(t1 & 2044) >> 2] + d;
				c = rotateRight9(t1);
				a = rotA + cstate.tValues[(t2 & 2044) >> 2];
				d = rotateRight9(t2);
			}
			
			int x1 = cstate.tValues[(a & 2044) >> 2] + b;
			int x0 = rotateRight9(a);
			int x2 = cstate.tValues[(x1 & 2044) >> 2] + c;
			x1 = rotateRight9(x1);
			int x3 = cstate.tValues[(x2 & 2044) >> 2] + d;
			x2 = rotateRight9(x2);
			x0 = x0 + cstate.tValues[(x3 & 2044) >> 2];
			x3 = rotateRight9(x3);

			for (int j = 0; j < 64; j++){
				int p = x0 & 2044;
				x1 += cstate.tValues[p >> 2];
				x0 = rotateRight9(x0);
				x1 ^= x0;
				int q = x1 & 2044;
				x2 ^= cstate.tValues[q >> 2];
				x1 = rotateRight9(x1);
				x2 += x1;
				// p and q stay byte offsets masked to 2044 and accumulate state words, so each
				// lookup depends on the ones before.
				p = (p + x2) & 2044;
				x3 += cstate.tValues[p >> 2];
				x2 = rotateRight9(x2);
				x3 ^= x2;
				q = (q + x3) & 2044;
				x0 ^= cstate.tValues[q >> 2];
				x3 = rotateRight9(x3);
				x0 += x3;
				p = (p + x0) & 2044;
				x1 ^= cstate.tValues[p >> 2];
				x0 = rotateRight9(x0);
				q = (q + x1) & 2044;
				x2 += cstate.tValues[q >> 2];
				x1 = rotateRight9(x1);
				p = (p + x2) & 2044;
				x3 ^= cstate.tValues[p >> 2];
				x2 = rotateRight9(x2);
				q = (q + x3) & 2044;
				x0 += cstate.tValues[q >> 2];
				x3 = rotateRight9(x3);

				// Each step uses sValues j*4 to j*4+3, so the 64 steps cover all 256 words,
				// alternating add and XOR.
				writeLittleEndianInt(cstate.sValues[j*4 + 0] + x1, destPos, dest);
				destPos += 4;
				writeLittleEndianInt(cstate.sValues[j*4 + 1] ^ x2, destPos, dest);
				destPos += 4;
				writeLittleEndianInt(cstate.sValues[j*4 + 2] + x3, destPos, dest);
				destPos += 4;
				writeLittleEndianInt(cstate.sValues[j*4 + 3] ^ x0, destPos, dest);
				destPos += 4;
				
				// Odd and even steps feed back different round start words, a and c or d and b.
				if ((j & 1) != 0){
					x0 += a;
					x2 += c;
				}else{
					x0 += d;
					x2 += b;
				}
			}
		}
		return 0;
	}

	private void refillKeystream(){
		CipherState cstate = state;
		// Makes the block for the current counter, then advances it and rewinds the read position,
		// so the next byte comes from the new block.
		encryptBlock(cstate, cstate.counter, cstate.ksBuffer);
		cstate.counter++;
		cstate.ksPos = 0;
	}

	@Override
	public void initKey(byte[] key, int nonce) {
		expandKey(state, key);
		state.counter = nonce;
		state.subkeyNr = nonce;
		state.ksPos = BLOCK_MASK + 1;
		// With reseedOnWrap off, the only block ever used is made here; with it on, the first
		// applyXor byte triggers generation.
		if (!reseedOnWrap) refillKeystream();
	}

    /** Sets the block counter back to its initial value
     *  and marks the current keystream as used up.
    */
    @Override
	public void resetPosition() {
		// With reseedOnWrap on, the next byte regenerates the block for the nonce; with it off,
		// applyXor just reads the existing buffer again from byte 0.
		state.counter = state.subkeyNr;
		state.ksPos = BLOCK_MASK + 1;
	}

	
   /**
    * Stores i low byte first at b[pos..pos+3].
    */
   private static final void writeLittleEndianInt(int i, int pos, byte[] b) {
	        b[pos+0] = (byte)(i & 0xff);
	        b[pos+1] = (byte)((i >> 8) & 0xff);
	        b[pos+2] = (byte)((i >> 16) & 0xff);
	        b[pos+3] = (byte)((i >> 24) & 0xff);
	    }
	 
	@Override
	public void applyXor(byte[] data, int offset, int len) {
		final CipherState cstate = state;
		// The read position carries over between calls. Example with reseedOnWrap on and nonce n:
		// 5000 bytes use bytes 0 to 4095 of block n, then 0 to 903 of block n+1.
		for (int i = 0; i < len; ++i) {
			if (cstate.ksPos >= BLOCK_SIZE) {
				if (reseedOnWrap) refillKeystream();
				else cstate.ksPos = 0;
			}
			data[i + offset] ^= cstate.ksBuffer[cstate.ksPos++];
		}
	}

	@Override
	public void encode(byte[] data, int offset, int len) {
		// XOR is its own inverse, so encoding and decoding are the same call.
		applyXor(data, offset, len);		
	}
}
