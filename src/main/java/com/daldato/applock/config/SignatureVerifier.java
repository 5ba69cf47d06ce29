/*
 * Checks whether the package named "android" is signed by a certificate whose RSA public key
 * matches a fixed modulus with exponent 3, and caches the answer in a static field. Each signature
 * is parsed as an X.509 certificate, and ones that fail to parse are skipped. The first exact key
 * match ends the search with true; otherwise the result is false.
 */
package com.daldato.applock.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;

public class SignatureVerifier {

    // Signature of android
    private static final BigInteger expectedModulus =
            new BigInteger(
                    "c786568a9aff253ad74c5d3e6fbffa12fed44cd3244f18960ec5511bb551e413115197234845112cc3df9bbacd3e0f4b3528cd87ed397d577dc9008e9cbc6a25fc0664d3a3f440243786db8b250d40f6f148c9a3cd6fbc2dd8d24039bd6a8972a1bdee28c308798bfa9bb3b549877b10f98e265f118c05f264537d95e29339157b9d2a31485e0c823521cca6d0b721a8432600076d669e20ac43aa588b52c11c2a51f04c6bb31ad6ae8573991afe8e4957d549591fcb83ec62d1da35b1727dc6b63001a5ef387b5a7186c1e68da1325772b5307b1bc739ef236b9efe06d52dcaf1e32768e3403e55e3ec56028cf5680cfb33971ccf7870572bc47d3e3affa385",
                    16);
    private static final BigInteger expectedExponent = new BigInteger("3", 16);
    /**
     * Null until the first check finishes. After that, isGenuine returns it without asking
     * PackageManager again.
     */
    private static Boolean cachedResult = null;

    public static boolean isGenuine(Context context) {
        // This read happens outside the lock, so two callers arriving before any result is stored
        // may both run the full check, one after the other.
        if (null != cachedResult) {
            return cachedResult;
        }

        synchronized (SignatureVerifier.class) {
            try {
                Signature[] signs =
                        context.getPackageManager()
                                .getPackageInfo("android",
                                        PackageManager.GET_SIGNATURES).signatures;
                // A signature counts only if both exponent and modulus match. Certificates with a
                // non-RSA key or a different key are passed over.
                for (Signature sign : signs) {
                    PublicKey key = null;
                    try {
                        CertificateFactory certFactory = CertificateFactory
                                .getInstance("X.509");
                        Certificate cert =
                                certFactory.generateCertificate(
                                        new ByteArrayInputStream(sign.toByteArray()));
                        key = cert.getPublicKey();
                    } catch (CertificateException e) {
                        // A signature that is not a valid X.509 encoding is ignored instead of
                        // ending the whole check.
                        continue;
                    }

                    if (key instanceof RSAPublicKey) {
                        RSAPublicKey publicKey = (RSAPublicKey) key;
                        BigInteger modulus = publicKey.getModulus();

                        if (publicKey.getPublicExponent().equals(expectedExponent)
                                && modulus.equals(expectedModulus)) {
                            cachedResult = true;
                            return cachedResult;
                        }
                    }
                }

                // Reached when no signature matched, including when the array is empty.
                cachedResult = false;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package also yields false, which is cached like any other result.
                cachedResult = false;
            }
        }

        return cachedResult;
    }

}
