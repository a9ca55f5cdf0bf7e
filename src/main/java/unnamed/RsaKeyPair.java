/*
 * Pairs the value returned as the public key, which the cipher uses as the modulus, with the
 * private exponent; the boolean is passed to the base marker.
 */
package unnamed;

public class RsaKeyPair extends BooleanMarker {
   private BigNumber publicKey;
   private BigNumber privateKey;

   public RsaKeyPair(boolean var1, BigNumber var2, BigNumber var3) {
      super(var1);
      this.publicKey = var2;
      this.privateKey = var3;
   }

   public BigNumber getPublicKey() {
      return this.publicKey;
   }

   public BigNumber getPrivateKey() {
      return this.privateKey;
   }
}
