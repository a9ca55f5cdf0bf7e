/*
 * Each overridden operation does the BigInteger math and copies the result into a new BigNumber,
 * so chained cipher arithmetic keeps returning the subclass.
 */
package unnamed;

import java.math.BigInteger;

/**
 * The RSA cipher's big integer (RsaBlockCipher, RsaKeyPair): the JDK's BigInteger, with the results of
 * the operations the cipher calls kept as BigNumber.
 */
public class BigNumber extends BigInteger {

    public BigNumber(int signum, byte[] magnitude) {
        super(signum, magnitude);
    }

    private static BigNumber of(BigInteger value) {
        // The sign and the absolute value rebuild the number. A leading zero byte from toByteArray
        // does no harm: 128 gives 00 80 and is still read as magnitude 128, and zero gives signum
        // 0 with magnitude 00.
        return new BigNumber(value.signum(), value.abs().toByteArray());
    }

    @Override
    public BigNumber modPow(BigInteger exponent, BigInteger m) {
        return of(super.modPow(exponent, m));
    }

    @Override
    public BigNumber mod(BigInteger m) {
        return of(super.mod(m));
    }

    @Override
    public BigNumber add(BigInteger val) {
        return of(super.add(val));
    }

    @Override
    public BigNumber subtract(BigInteger val) {
        return of(super.subtract(val));
    }

    @Override
    public BigNumber multiply(BigInteger val) {
        return of(super.multiply(val));
    }

    @Override
    public BigNumber remainder(BigInteger val) {
        return of(super.remainder(val));
    }
}
