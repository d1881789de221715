/*
 * Checks a licence key in stages: it splits the key into payload and signature, decodes both from
 * URL-safe base64 and verifies the Ed25519 signature over the raw payload bytes. It then parses
 * the payload into a License and checks the server fingerprint before the expiry date. Each
 * failing stage returns its own Status, with a null licence for MALFORMED and BAD_SIGNATURE. The
 * two-argument overload supplies the embedded issuer key and the current date; the four-argument
 * one takes both from the caller.
 */
package net.lorletix.acidisland.license;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Verifies licence keys: {@code base64url(payload) + "." + base64url(signature)}, Ed25519.
 * The payload reads {@code tier=PREMIUM;holder=...;expires=YYYY-MM-DD;server=<fingerprint>}.
 */
public final class LicenseKey {

    /** X.509 encoding of the issuer's public key. Its private half is not on this machine. */
    private static final String ISSUER_KEY = "MCowBQYDK2VwAyEAdlSBgJ6ebL9IDWnDdFQ1u6a2RDnVfZE5wTsocWAMjhc=";

    public enum Status { OK, MALFORMED, BAD_SIGNATURE, EXPIRED, WRONG_SERVER }

    /** The licence is kept for EXPIRED and WRONG_SERVER too, so the grace window can be computed. */
    public record Result(Status status, License license) {
        public boolean ok() { return status == Status.OK; }
    }

    private LicenseKey() {
    }

    /** Verifies against the embedded issuer key and today's date. */
    public static Result verify(String key, String fingerprint) {
        // The issuer key is rebuilt from its encoding on every call; LocalDate.now() reads the
        // system default time zone.
        return verify(key, issuerKey(), fingerprint, LocalDate.now());
    }

    public static Result verify(String key, PublicKey publicKey, String fingerprint, LocalDate today) {
        if (key == null) return new Result(Status.MALFORMED, null);
        // The limit of -1 keeps trailing empty parts, so "abc." splits into two parts and fails
        // the isEmpty check, while "a.b.c" gives three parts and is MALFORMED.
        String[] parts = key.trim().split("\\.", -1);
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) return new Result(Status.MALFORMED, null);
        byte[] payload;
        byte[] signature;
        try {
            payload = Base64.getUrlDecoder().decode(parts[0]);
            signature = Base64.getUrlDecoder().decode(parts[1]);
        } catch (IllegalArgumentException e) {
            return new Result(Status.MALFORMED, null);
        }
        try {
            Signature verifier = Signature.getInstance("Ed25519");
            verifier.initVerify(publicKey);
            verifier.update(payload);
            if (!verifier.verify(signature)) return new Result(Status.BAD_SIGNATURE, null);
        } catch (GeneralSecurityException e) {
            // Provider errors and signature bytes in the wrong format land here too, so they are
            // reported as BAD_SIGNATURE rather than MALFORMED.
            return new Result(Status.BAD_SIGNATURE, null);
        }
        License license = parse(new String(payload, StandardCharsets.UTF_8));
        if (license == null) return new Result(Status.MALFORMED, null);
        // The server is checked first: a key for another server that has also expired reports
        // WRONG_SERVER.
        if (!license.server().equals(fingerprint)) return new Result(Status.WRONG_SERVER, license);
        if (license.isExpired(today)) return new Result(Status.EXPIRED, license);
        return new Result(Status.OK, license);
    }

    private static License parse(String payload) {
        Map<String, String> fields = new HashMap<>();
        for (String field : payload.split(";")) {
            int eq = field.indexOf('=');
            // Pieces with no '=' or a leading '=' are skipped; a repeated name keeps its last
            // value.
            if (eq > 0) fields.put(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
        }
        try {
            // A missing or unknown tier or an unparsable date throws a RuntimeException, which
            // turns into MALFORMED; a missing holder becomes "?".
            return new License(License.Tier.valueOf(fields.get("tier")), fields.getOrDefault("holder", "?"),
                    LocalDate.parse(fields.get("expires")), fields.get("server") == null ? "" : fields.get("server"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static PublicKey issuerKey() {
        try {
            return KeyFactory.getInstance("Ed25519")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(ISSUER_KEY)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Ed25519 is not available", e);
        }
    }
}
