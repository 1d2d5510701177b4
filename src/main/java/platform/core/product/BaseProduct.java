/*
 * Supplies the defaults a product starts from. ProductRegistry.init() calls its hooks in order:
 * the core-modules hook registers analytics, component requests and Bluetooth; the services and
 * extensions hooks add nothing; the overrides hook registers the account service. A subclass that
 * overrides a hook must call super to keep these, and can register under the same key afterwards
 * to replace one. The factory methods return a fresh default object on each call, and the
 * favourite-icon and meeting-source getters return null.
 */
package platform.core.product;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.app.module.creator.ComponentRequest;
import com.selbero.azimov.custom.DetailsFragment;
import com.selbero.azimov.custom.FavoriteIconProvider;
import com.selbero.azimov.custom.ListItem;
import com.selbero.azimov.custom.MeetingSource;
import com.selbero.azimov.details.DetailsSectionFactory;
import com.selbero.azimov.list.MeetingFavListItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ListObject;
import com.selbero.azimov.parsers.DefaultDetailsParser;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.util.UrlResolver;

import java.util.ArrayList;
import java.util.List;

import app.core.analytics.AnalyticsComponent;
import app.core.analytics.EventLogAnalytics;
import framework.core.modules.BluetoothModule;
import lib.platform.products.registry.ProductRegistry;

/**
 * The base of every product: registers the components all products share. A product extends
 * it, adds its own in the register hooks after calling super, and overrides the factory methods.
 */
public class BaseProduct extends ProductRegistry {

    /**
     * The context handed to init(); it is kept for subclasses.
     */
    protected final Context context;

    public BaseProduct(Context context) {
        this.context = context;
    }

    @Override
    protected void registerCoreModules() {
        register(AnalyticsComponent.class, new EventLogAnalytics());
        register(ComponentRequest.class, new ComponentRequest());
        register(BluetoothModule.class, new BluetoothModule());
    }

    @Override
    protected void registerServices() {
    }

    @Override
    protected void registerExtensions() {
    }

    /** The account is registered last, so that it can use the services the product registered. */
    @Override
    protected void registerOverrides() {
        // Registered through createAccountService(), so a subclass that overrides that method
        // changes the registered account without touching this hook.
        register(AccountService.class, createAccountService());
    }

    /** The detail actions the product offers; a new list on every call. */
    public List<String> getActions() {
        return new ArrayList<>();
    }

    public AccountService createAccountService() {
        return new AccountService();
    }

    public UrlResolver createUrlResolver() {
        return new UrlResolver();
    }

    public ListItem createListItem(ListObject listObject, FragmentActivity activity) {
        return new MeetingFavListItem(listObject, activity);
    }

    /**
     * Fulfils ProductRegistry's abstract factory with a new parser for each details screen.
     */
    public DetailsSectionFactory createDetailsSectionFactory(DataObject dataObject, DetailsFragment fragment) {
        return new DefaultDetailsParser(dataObject, fragment);
    }

    /** The base product has no favourite icons of its own. */
    public FavoriteIconProvider getFavoriteIcons() {
        // Callers get null, not an empty provider, and must check for it.
        return null;
    }

    /** The base product has no meeting source of its own. */
    public MeetingSource getMeetingSource() {
        return null;
    }
}
