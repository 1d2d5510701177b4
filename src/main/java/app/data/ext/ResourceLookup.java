package app.data.ext;

import android.content.res.Resources;
import android.text.TextUtils;

import com.selbero.azimov.Settings;
import com.selbero.azimov.helper.ResourceResolver;

import lib.platform.products.registry.ProductRegistry;

public class ResourceLookup {

    /**
     * Returns a resource identifier for the given resource type and name, with the
     * current product's key appended to the name as a suffix.
     * @param type the type of the resource, e.g., <code>string</code>
     * @param name base name of the resource, e.g., <code>action_settings</code>
     * @return the identifier resolved for the suffixed name.
     */
    public static int getResourceId(String type, String name) {
        // Example: product key "demo" and name "action_settings" look up "action_settings_demo".
        String productKey = ProductRegistry.getInstance().getKey();
        return ResourceResolver.getIdentifier(type, name + "_" + productKey);
    }
    
    /**
     * A non-empty value from AppSettings wins. TextUtils.isEmpty treats null and "" alike, and
     * either one triggers the resource lookup; with no such resource the text is empty.
     */
    public static String getString(String name) {
        String value = Settings.getString(name, "");
        
        // fall back to the product-specific string resource
        if (TextUtils.isEmpty(value) && getResourceId("string", name) != Resources.ID_NULL) {
            value = Settings.getString(name, getResourceId("string", name));
        }
        return value;
    }
}
