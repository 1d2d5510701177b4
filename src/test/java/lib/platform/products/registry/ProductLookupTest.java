/*
 * Looks up the product from ProductRegistry.getInstance() and checks its key and the
 * implementation that each of two keys gives. It also checks that the ComponentRequest's creator
 * registry holds a TelroLinMapCreator under its class name.
 */
package lib.platform.products.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.module.creator.ComponentRequest;
import com.vmware.vmworld.DefaultSortProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.modules.conversation.bot.BotComponent;
import app.telrolin.TelroLinMapCreator;
import belbelor.app.PersonalTimesAppComponent;
import platform.core.personal.module.DefaultPersonalTimeModule;

/**
 * The application has started the product: what it registered is looked up under its keys.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductLookupTest {

    @Test
    public void laterRegistrationsWinAndExtensionsRanWithTheirComponent() {
        ProductRegistry product = ProductRegistry.getInstance();
        assertEquals("vmworld", product.getKey());
        // The test expects these lookups to give types registered after the defaults, so a later
        // registration for a key replaces an earlier one.
        assertTrue(product.getComponent(BotComponent.class) instanceof DefaultSortProvider);
        assertTrue(product.getComponent(PersonalTimesAppComponent.class) instanceof DefaultPersonalTimeModule);
        assertTrue(product.getComponent(ComponentRequest.class).getCreatorRegistry()
                .get(TelroLinMapCreator.class.getName()) instanceof TelroLinMapCreator);
    }
}
