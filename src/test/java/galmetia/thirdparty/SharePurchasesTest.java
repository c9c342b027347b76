/*
 * Checks that the Universal share and in-app purchase implementations only log, and that purchases
 * report to a listener in order. The listener and the restore and refund callbacks all append to
 * one list, so each test compares the whole sequence of events. A fresh CapturedLog is opened
 * before each test and closed after it, so each test sees only its own log output.
 */
package galmetia.thirdparty;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galmetia.CapturedLog;

public class SharePurchasesTest {
    private final List<String> calls = new ArrayList<>();
    private CapturedLog log;

    private final InAppPurchasesInterface.InAppPurchaseListener listener = new InAppPurchasesInterface.InAppPurchaseListener() {
        @Override public void onBootFinished(boolean isAvailable) { calls.add("boot " + isAvailable); }
        @Override public void onProductPurchased(String product) { calls.add("purchased " + product); }
    };

    @Before
    public void capture() {
        log = new CapturedLog();
    }

    @After
    public void restore() {
        log.close();
    }

    private void restoreAndRefund(InAppPurchasesInterface purchases) {
        purchases.restoreProducts(product -> calls.add("restored " + product));
        purchases.checkRefunds(product -> calls.add("refunded " + product));
    }

    @Test
    public void shareLogsTheMessage() {
        new ShareInterface.Universal().share("I scored 120");
        // The share message is written to the trace log as one line, ending in the platform's line
        // separator.
        assertEquals("Sharing text 'I scored 120'" + System.lineSeparator(), log.trace());
    }

    @Test
    public void bootedPurchasesBuyRestoreAndRefund() {
        // These flags let boot report the store as available and let restore and refund report the
        // bought product, giving four events in call order.
        InAppPurchasesInterface purchases = new InAppPurchasesInterface.Universal(false, true, true);
        purchases.boot(new String[] {"noads"}, listener);
        purchases.purchase("noads", InAppPurchasesInterface.ProductType.NonConsumable);
        restoreAndRefund(purchases);
        assertEquals(Arrays.asList("boot true", "purchased noads", "restored noads", "refunded noads"), calls);
        // A successful sequence must not log any warning.
        assertEquals("", log.error());
    }

    @Test
    public void withoutTheSimulationFlagsNothingIsRestoredOrRefunded() {
        InAppPurchasesInterface purchases = new InAppPurchasesInterface.Universal();
        purchases.boot(new String[] {"noads"}, listener);
        restoreAndRefund(purchases);
        assertEquals(Arrays.asList("boot true"), calls);
    }

    @Test
    public void everyRequestIsIgnoredBeforeBootAndWhileUnavailable() {
        // A first flag of true makes boot report the store as unavailable, so every later request
        // is only warned about.
        InAppPurchasesInterface purchases = new InAppPurchasesInterface.Universal(true, true, true);
        purchases.purchase("noads", InAppPurchasesInterface.ProductType.Consumable);
        restoreAndRefund(purchases);
        purchases.boot(new String[] {"noads"}, listener);
        // The second boot is expected only to warn, even with a null listener, and not to replace
        // the first boot's listener.
        purchases.boot(new String[] {"other"}, null);
        purchases.purchase("noads", InAppPurchasesInterface.ProductType.Consumable);
        restoreAndRefund(purchases);
        assertEquals(Arrays.asList("boot false"), calls);
        String n = System.lineSeparator();
        assertEquals("WARNING purchase requested when not booted" + n + "WARNING restore requested when not booted" + n
                + "WARNING check refunds requested when not booted" + n + "WARNING boot called twice" + n
                + "WARNING purchase requested when unavailable" + n + "WARNING restore requested when unavailable" + n
                + "WARNING check refunds requested when unavailable" + n, log.error());
    }
}
