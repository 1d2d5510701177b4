/*
 * Maps a favorite state and a display object to a drawable resource for the favorite button. The
 * object's class picks the icon family; the state picks the icon within it.
 */
package com.vmware.vmworld;

import com.selbero.azimov.custom.FavoriteIconProvider;
import com.selbero.azimov.favorites.FavoriteState;
import com.selbero.azimov.R;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.SessionGroupObject;
import com.selbero.azimov.model.SessionObject;
import com.selbero.azimov.model.SessionSeriesObject;

public class InterestButtonIcons implements FavoriteIconProvider {
    // Session-like objects use the interest icons, everything else the register icons
    @Override
    public int getIconRes(FavoriteState state, DataObject displayObject) {
        if ((displayObject instanceof SessionObject) ||
                (displayObject instanceof SessionGroupObject) ||
                (displayObject instanceof SessionSeriesObject)) {
            switch (state) {
                case FAVORITED:
                    return R.drawable.btn_session_interest_1;
                case UNFAVORITABLE:
                    return R.drawable.btn_unfavoritable;
                // Any state other than FAVORITED or UNFAVORITABLE shows the empty interest icon.
                default:
                    return R.drawable.btn_session_interest_0;
            }
        } else switch (state) {
            case FAVORITED:
                return R.drawable.btn_register_1;
            case UNFAVORITABLE:
                return R.drawable.btn_unfavoritable;
            default:
                return R.drawable.btn_register_0;
        }
    }
}
