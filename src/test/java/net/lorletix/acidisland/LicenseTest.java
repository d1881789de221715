/*
 * Tests the licence layer in three ways: through the island license command as an operator and as
 * a plain player, through LicenseKey.verify on keys this test signs itself, and through the
 * free-tier limits and grace-day arithmetic. key() builds signed keys, verify() checks them
 * against the pair's public key and the fingerprint "fp", and the command checks boot a fresh
 * TestServer for each block. Keys made here pass verify() but are refused by the running plug-in.
 */
package net.lorletix.acidisland;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.security.*;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.lorletix.acidisland.license.LicenseKey;
import net.lorletix.acidisland.license.LicenseKey.Status;
import net.lorletix.acidisland.license.LicenseService;
import net.lorletix.acidisland.license.Limits;
import standin.StandInPlayer;

class LicenseTest {

    // A throw-away pair made per run: only this test trusts it, the plug-in never does.
    private final KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();

    /**
     * The constructor is written out only so it can declare throws Exception: the field
     * initializer calls KeyPairGenerator.getInstance, whose checked exception every constructor
     * must then declare.
     */
    LicenseTest() throws Exception {
    }

    /**
     * The payload lists tier, holder, expires and server in that order, separated by semicolons.
     * expires and server are inserted as given, and the signature covers exactly these bytes.
     */
    private String key(String expires, String server) throws Exception {
        byte[] payload = ("tier=PREMIUM;holder=Test;expires=" + expires + ";server=" + server).getBytes();
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(pair.getPrivate());
        signer.update(payload);
        // The URL-safe alphabet uses '-' and '_' and padding is dropped, so neither Base64 part
        // can contain a dot, and the single dot can only be the separator.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString(payload) + "." + b64.encodeToString(signer.sign());
    }

    /**
     * today is passed in, so expiry results do not depend on the real clock; only the status is
     * compared.
     */
    private Status verify(String key, LocalDate today) {
        return LicenseKey.verify(key, pair.getPublic(), "fp", today).status();
    }

    @Test
    void statusClaimAndRefreshFromTheCommand() throws Exception {
        try (TestServer t = new TestServer()) {
            StandInPlayer admin = t.joinOp("Admin");
            List<String> status = t.run(admin, "island license");
            assertTrue(status.contains("Versione: FREE (UNLICENSED)"), status.toString());
            assertTrue(status.contains("Impronta server: " + t.plugin.getLicense().fingerprint()), status.toString());
            assertTrue(status.contains("Limiti: 20 isole, 10 online, 3 membri"), status.toString());
            // A second player without operator rights gets only the no-permission line, not the
            // status.
            assertEquals(List.of(t.text("general.no-permission")), t.run(t.join("Steve"), "island license"));

            assertEquals(List.of("Uso: /island license claim <codice d'acquisto>"), t.run(admin, "island license claim"));
            // An arbitrary purchase code is reported through the claim-failed text with its reason
            // filled in, not through an exception or the usage line.
            assertEquals(List.of(t.text("license.claim-failed").replace("%reason%", "codice non valido")),
                    t.run(admin, "island license claim ABC-123"));
            assertEquals(List.of(t.text("license.tier").replace("%tier%", "FREE")), t.run(admin, "island license refresh"));
            assertTrue(t.server.errors().isEmpty(), t.server.errors().toString());
        }
    }

    @Test
    void keysAreVerifiedAndOnlyValidOnesStored() throws Exception {
        LocalDate today = LocalDate.of(2030, 1, 1);
        // Expiry is inclusive: a key that expires on the given day is still OK, and one that
        // expired the day before is EXPIRED.
        assertEquals(Status.OK, verify(key("2030-01-01", "fp"), today));
        assertEquals(Status.EXPIRED, verify(key("2029-12-31", "fp"), today));
        // The key is not expired, so the only mismatch is its server field against the "fp" passed
        // to verify.
        assertEquals(Status.WRONG_SERVER, verify(key("2030-06-01", "other"), today));
        assertEquals(Status.MALFORMED, verify("no-dot", today));
        String good = key("2030-06-01", "fp");
        // Putting "AA" right after the dot adds two Base64 characters to the front of the
        // signature part. The key keeps its shape but no longer carries a valid signature.
        assertEquals(Status.BAD_SIGNATURE, verify(good.replace(".", ".AA"), today));

        try (TestServer t = new TestServer()) {
            StandInPlayer admin = t.joinOp("Admin");
            // The key carries the server's own fingerprint and an expiry far ahead, so the
            // signature is the only check it can fail.
            String signed = key("2099-01-01", t.plugin.getLicense().fingerprint());
            String no = t.text("license.claim-failed");
            assertEquals(List.of(no.replace("%reason%", "BAD_SIGNATURE")), t.run(admin, "island license activate " + signed));
            assertEquals(List.of(no.replace("%reason%", "MALFORMED")), t.run(admin, "island license activate abc"));
            // Neither refused key may leave a license.yml in the data folder.
            assertFalse(new File(t.plugin.getDataFolder(), "license.yml").exists());
        }
    }

    @Test
    void freeLimitsHoldAndGraceEndsAfterItsDays() throws Exception {
        try (TestServer t = new TestServer("--vault")) {
            StandInPlayer steve = t.join("Steve");
            t.run(steve, "island create");
            // Each pair holds the subcommand typed and the suffix of the message key that names
            // the feature in the refusal.
            for (String[] gate : new String[][] {{"upgrades", "upgrades"}, {"perks", "player-perks"},
                    {"bank", "bank"}, {"top", "leaderboards"}, {"like Steve", "leaderboards"}}) {
                String refusal = t.text("license.premium-only")
                        .replace("%feature%", t.plugin.getMessages().line("license.feature." + gate[1]));
                assertEquals(List.of(refusal), t.run(steve, "island " + gate[0]), gate[0]);
            }
            // With no licence, the nether world is never created.
            assertNull(t.server.world("acidisland_world_nether"));
        }
        Limits free = Limits.FREE;
        // The island limit refuses the 20th island (19 existing allows one more), and the player
        // limit allows 10 online but not 11.
        assertTrue(free.allowsAnotherIsland(19) && !free.allowsAnotherIsland(20) && free.allowsPlayers(10) && !free.allowsPlayers(11));
        // cappedMembers clamps a requested member count to the tier's cap: 6 becomes 3 on FREE and
        // stays 6 on FULL.
        assertEquals(3, free.cappedMembers(6));
        assertEquals(6, Limits.FULL.cappedMembers(6));

        LocalDate day = LocalDate.of(2030, 1, 1);
        // Grace lasts seven days: six days after the start one day is left, and on the seventh day
        // none.
        assertEquals(1, LicenseService.graceDaysLeft(day, day.plusDays(6)));
        assertEquals(0, LicenseService.graceDaysLeft(day, day.plusDays(7)));
    }
}
