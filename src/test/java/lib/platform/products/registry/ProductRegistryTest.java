/*
 * Builds a BaseProduct subclass by hand to check start(). TestProduct runs the registration steps
 * in its constructor and adds an extension for ComponentRequest that records the component it
 * receives. It also registers a Feature whose initialize() sets a flag and whose path maps to
 * FeatureFragment. After start(), the test expects the extension to have received the product's
 * own ComponentRequest, the feature to be initialized and Router to resolve the path.
 */
package lib.platform.products.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.app.module.creator.ComponentRequest;
import com.pritelor.core.model.feature.definition.FeatureDefinition;
import com.selbero.azimov.routing.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.framework.ModuleInitializer;
import features.Feature;
import platform.core.product.BaseProduct;

@RunWith(RobolectricTestRunner.class)
public class ProductRegistryTest {

    /**
     * The class is public and static so that it can be loaded and instantiated from its class
     * name.
     */
    public static class FeatureFragment extends Fragment {
    }

    static class TestProduct extends BaseProduct {
        ComponentRequest initializedWith;
        boolean featureInitialized;

        /**
         * Each registration step is called explicitly here. The overrides below call super first,
         * so the base registrations are kept and then extended.
         */
        TestProduct(Context context) {
            super(context);
            // the registrations init runs
            registerCoreModules();
            registerServices();
            registerExtensions();
            registerOverrides();
        }

        @Override
        protected void registerExtensions() {
            super.registerExtensions();
            addExtension(ComponentRequest.class, new ModuleInitializer<ComponentRequest>() {
                @Override
                protected void onInitialize(ComponentRequest request) {
                    // The component is recorded so the test can compare it by identity with the
                    // one the product returns.
                    initializedWith = request;
                }
            });
        }

        @Override
        protected void registerOverrides() {
            super.registerOverrides();
            register(Feature.class, new Feature() {
                public void initialize() {
                    featureInitialized = true;
                }

                public String getPath() {
                    return "/feature_test";
                }

                public Fragment getFragment() {
                    return new FeatureFragment();
                }

                public FeatureDefinition getFeatureDefinition() {
                    return null;
                }
            });
        }
    }

    @Test
    public void startInitializesFeaturesAndRunsExtensionsWithTheirComponent() {
        TestProduct product = new TestProduct(RuntimeEnvironment.getApplication());
        // The test expects the extensions and feature initialization to run inside start().
        product.start();
        assertSame(product.getComponent(ComponentRequest.class), product.initializedWith);
        assertTrue(product.featureInitialized);
        // After start(), Router resolves the feature's path to FeatureFragment's class name.
        assertEquals(FeatureFragment.class.getName(), Router.resolve("/feature_test"));
    }
}
