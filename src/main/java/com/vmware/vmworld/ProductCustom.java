/*
 * Customizes the base product by overriding its registration hooks. Each hook calls the base
 * version first, then registers modules, services, extensions and overrides keyed by interface
 * class. The class also supplies factories for the URL resolver, list items, detail sections, the
 * account service, favorite icons and the meeting source. Two fields are read on each call:
 * sessionFlags picks the account service implementation and meetingSettings decides whether
 * meetings come from a proxy source.
 */
package com.vmware.vmworld;

import android.content.Context;

import com.pritelor.gimbal.GimbalBeaconDelegate;
import com.pritelor.integration.linkedin.LinkedInService;
import com.pritelor.integration.linkedin.auth.LinkedInAccountService;
import com.selbero.azimov.custom.DetailsFragment;
import com.selbero.azimov.custom.FavoriteIconProvider;
import com.selbero.azimov.custom.ListItem;
import com.selbero.azimov.custom.MeetingSource;
import com.selbero.azimov.details.DetailsSectionFactory;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ListObject;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.util.UrlResolver;

import platform.core.assistant.chat.actions.handlers.DefaultHandlerRegistry;
import platform.core.assistant.chat.actions.handlers.HandlerRegistry;
import platform.core.assistant.chat.actions.intents.DefaultIntentResolver;
import platform.core.assistant.chat.actions.intents.IntentResolver;
import app.core.modules.conversation.bot.BotComponent;
import app.core.modules.conversation.bot.BotModule;
import platform.core.beacons.BeaconConfig;
import platform.core.beacons.BeaconModule;
import platform.core.beacons.BeaconService;
import com.app.module.creator.ComponentRequest;
import platform.core.content.ContentSource;
import app.telrolin.TelroLinModuleRegistrar;
import com.selbero.azimov.parsers.DefaultDetailsParser;
import belbelor.ui.BelbeLorFeatureApi;
import belbelor.ui.BelbeLorDetails;
import belbelor.ui.BelbeLorFeature;
import platform.core.personal.module.DefaultPersonalTimeModule;
import belbelor.app.PersonalTimesAppComponent;
import platform.core.product.BaseProduct;
import platform.core.product.content.ProductContentSource;
import platform.core.product.flags.SessionFlags;
import platform.core.product.meetings.ProxyMeetingSource;
import platform.core.product.meetings.ProxyPersonalTimeModule;

import java.util.List;

public class ProductCustom extends BaseProduct {
    /**
     * Created with the product and read each time getMeetingSource is called.
     */
    MeetingSettings meetingSettings = new MeetingSettings();
    /**
     * Read each time createAccountService is called to pick the authentication implementation.
     */
    SessionFlags sessionFlags = new SessionFlags();

    protected ProductCustom(Context context) {
        super(context);
    }

    @Override
    public UrlResolver createUrlResolver() {
        return new ProfileUrlResolver();
    }

    @Override
    protected void registerCoreModules() {
        super.registerCoreModules();
        // The same key is registered again in registerServices with DefaultPersonalTimeModule.
        register(PersonalTimesAppComponent.class, new ProxyPersonalTimeModule());

        // Beacon tracking is delegated to Gimbal
        register(BeaconService.class, new BeaconModule(this) {
            @Override
            public void configure(BeaconConfig config) {
                config.addDelegate(new GimbalBeaconDelegate());
            }
        });
    }

    @Override
    protected void registerServices() {
        super.registerServices();
        register(HandlerRegistry.class, new DefaultHandlerRegistry(this));
        register(PersonalTimesAppComponent.class, new DefaultPersonalTimeModule(this));
        // Uses the application context rather than the context passed to the constructor.
        register(LinkedInService.class, new LinkedInService(context.getApplicationContext(), this));
    }

    @Override
    protected void registerExtensions() {
        super.registerExtensions();
        // BotComponent is also a key in registerOverrides, where it is registered with register
        // rather than addExtension.
        addExtension(BotComponent.class, new BotModule());
        addExtension(ComponentRequest.class,
                new TelroLinModuleRegistrar());
    }

    @Override
    protected void registerOverrides() {
        super.registerOverrides();

        // DefaultSortProvider declares its own logout subscriber method so the event bus finds it
        // on this class.
        register(BotComponent.class, new DefaultSortProvider());
        register(ContentSource.class, new ProductContentSource());

        register(IntentResolver.class, new DefaultIntentResolver(this));
        register(BelbeLorFeatureApi.class, new BelbeLorFeature(this));
        // Static call, so screen registration happens as a side effect of this hook.
        ProductScreens.register();
    }

    @Override
    public ListItem createListItem(ListObject displayObject, androidx.fragment.app.FragmentActivity activity) {
        // Every list object gets the same item type, whatever its kind.
        return new FavoriteMeetingListItem(displayObject, activity);
    }

    @Override
    public DetailsSectionFactory createDetailsSectionFactory(DataObject displayObject, DetailsFragment fragment) {
        // Exact, case-sensitive match: a type of "meeting" gives BelbeLorDetails, "event_type"
        // gives MeetingDetailsSectionFactory, and anything else, such as "Meeting", falls through
        // to the default parser. A null type would throw NullPointerException.
        if (displayObject.getType().equals("meeting")) {
            return new BelbeLorDetails(displayObject, fragment);
        }
        if (displayObject.getType().equals("event_type")) {
            return new MeetingDetailsSectionFactory(displayObject, fragment);
        }
        return new DefaultDetailsParser(displayObject, fragment);
    }

    @Override
    public List<String> getActions() {
        // Appends to the list returned by the base class, so that list must be mutable. With three
        // base actions the result has six, and duplicates are not checked.
        List<String> actions = super.getActions();
        actions.add("add_interest");
        actions.add("add_personal_meeting");
        actions.add("remove_personal_meeting");
        return actions;
    }

    @Override
    public AccountService createAccountService() {
        if (sessionFlags.isEnabled()) {
            // The choice is made on every call, so a change in the flag affects only services
            // created afterward.
            return new LinkedInAuthHandler(this);
        }
        return new LinkedInAccountService(this);
    }

    @Override
    public FavoriteIconProvider getFavoriteIcons() {
        // Returns a new provider on every call.
        return new InterestButtonIcons();
    }

    @Override
    public MeetingSource getMeetingSource() {
        // Proxy source when the setting is on; otherwise the base class decides.
        if (meetingSettings.getUsesProxyForMeetings()) {
            return new ProxyMeetingSource();
        }
        return super.getMeetingSource();
    }
}
