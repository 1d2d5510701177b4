/*
 * Holds the single product instance and its components in a map keyed by class. init() must run
 * first: it builds the product by reflection, stores it for getInstance(), then calls the four
 * register hooks in a fixed order, so later hooks can replace earlier entries. start() must follow
 * registration: it initializes feature components, routes their paths, runs the extensions against
 * the registered components and queues the first data refresh. The event manager, job manager and
 * scanner factory are created with the registry and live as long as it does.
 */
package lib.platform.products.registry;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.pritelor.core.barcode.ScannerFactory;
import com.selbero.azimov.Settings;
import com.selbero.azimov.custom.DetailsFragment;
import com.selbero.azimov.details.DetailsSectionFactory;
import com.selbero.azimov.fragments.FeedbackListFragment;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.data.UserProfile;
import com.selbero.azimov.routing.Router;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.MainThread;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.feature.FeatureModule;
import app.core.framework.ModuleInitializer;
import features.Feature;
import lib.platform.events.EventManager;
import lib.platform.jobs.JobManager;
import platform.core.product.BaseProduct;

/**
 * The app's one product and the registry of its components, looked up by the class they are
 * registered under.
 */
public abstract class ProductRegistry {

    private static final String TAG = "ProductRegistry";

    /** The product the app is built for. Its constructor takes the application context. */
    static final String PRODUCT_CLASS = "com.vmware.vmworld.ProductCustom";

    /**
     * Set by init() and null until then, so getInstance() and everything that calls it need init()
     * to have run.
     */
    private static ProductRegistry instance;

    /**
     * Insertion-ordered, so start() visits features in the order they were first registered;
     * registering again under a key keeps that key's first position but swaps in the new object.
     */
    private final Map<Class<?>, Object> components = new LinkedHashMap<>();
    /**
     * Run in the order added, after every feature is initialized.
     */
    private final List<Extension<?>> extensions = new ArrayList<>();
    private final EventManager eventManager = new EventManager();
    private final JobManager jobManager = new JobManager();
    private final ScannerFactory scannerFactory = new ScannerFactory();

    /**
     * Creates the product and runs its registrations: core modules, services, extensions, then
     * overrides. Without the product class the base product stands alone.
     */
    public static void init(Context context) {
        ProductRegistry product;
        try {
            // The product class must declare a constructor taking a Context; setAccessible lets
            // that constructor be non-public.
            Constructor<?> constructor = Class.forName(PRODUCT_CLASS).getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            product = (ProductRegistry) constructor.newInstance(context);
        } catch (ClassNotFoundException e) {
            Logger.warn(TAG, PRODUCT_CLASS + " is not in the build, the base product runs alone");
            product = new BaseProduct(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + PRODUCT_CLASS, e);
        }
        // Stored before the hooks run, so a hook that calls getInstance() sees this product.
        instance = product;
        product.registerCoreModules();
        product.registerServices();
        product.registerExtensions();
        // Overrides run last, so anything they register replaces what the earlier hooks put under
        // the same key.
        product.registerOverrides();
    }

    public static ProductRegistry getInstance() {
        return instance;
    }

    protected abstract void registerCoreModules();

    protected abstract void registerServices();

    protected abstract void registerExtensions();

    protected abstract void registerOverrides();

    /** Builds the sections of the object's details screen. */
    public abstract DetailsSectionFactory createDetailsSectionFactory(DataObject dataObject, DetailsFragment fragment);

    /** Registers the component under its class, in place of any registered before. */
    protected <T> void register(Class<T> key, T component) {
        components.put(key, component);
    }

    /** Adds an initializer that start() runs with the component registered under the key. */
    protected <T> void addExtension(Class<T> key, ModuleInitializer<T> initializer) {
        extensions.add(new Extension<>(key, initializer));
    }

    /** The component registered under the class, or null. */
    public <T> T getComponent(Class<T> key) {
        // key.cast returns null for a missing key and throws ClassCastException when the stored
        // object is not of the key's type; register's generic signature keeps the two matched.
        return key.cast(components.get(key));
    }

    /**
     * Initializes the registered features and routes their paths to their screens, then runs the
     * extensions. The data refresh runs once the start is over, from the main loop.
     */
    public void start() {
        // Walks a copy of the values, so the loop does not break if the map changes while features
        // initialize.
        for (Object component : new ArrayList<>(components.values())) {
            if (component instanceof FeatureModule) {
                FeatureModule module = (FeatureModule) component;
                module.initialize();
                // The route is mapped to the fragment's class name; createFragment() builds an
                // instance here just to read its class.
                Router.register(module.getRoute(), module.createFragment().getClass().getName());
            } else if (component instanceof Feature) {
                Feature feature = (Feature) component;
                feature.initialize();
                Router.register(feature.getPath(), feature.getFragment().getClass().getName());
            }
        }
        for (Extension<?> extension : extensions) {
            extension.run(this);
        }
        // Posted rather than called, so the refresh starts on a later pass of the main loop; with
        // the null listener, only the reset listeners and the bus hear of it.
        MainThread.post(() -> jobManager.refresh(null));
    }

    /** The product's key, the last part of its package, which its own settings carry. */
    public String getKey() {
        // For a class a.b.c.Product, packageName is a.b.c and the key is c.
        String name = getClass().getName();
        String packageName = name.substring(0, name.lastIndexOf('.'));
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    public boolean requiresLogin() {
        return Settings.getBoolean("CONFIG_require_login", false);
    }

    /** The signed-in attendee's id, null when signed out. */
    public String attendeeId() {
        // Relies on an AccountService being registered, as BaseProduct's override hook does.
        UserProfile profile = getComponent(AccountService.class).getProfile();
        return profile == null ? null : profile.getAttendeeId();
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public ScannerFactory getScannerFactory() {
        return scannerFactory;
    }

    public Fragment createFeedbackListFragment() {
        return new FeedbackListFragment();
    }

    /**
     * Pairs a key with its initializer, so the component is looked up only when start() runs and
     * any later override under that key is the one initialized.
     */
    private static final class Extension<T> {
        private final Class<T> key;
        private final ModuleInitializer<T> initializer;

        Extension(Class<T> key, ModuleInitializer<T> initializer) {
            this.key = key;
            this.initializer = initializer;
        }

        void run(ProductRegistry product) {
            initializer.initialize(product.getComponent(key));
        }
    }
}
