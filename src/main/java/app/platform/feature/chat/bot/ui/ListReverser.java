/*
 * Reverses a list in place and returns the same instance, so the presenter shows each history
 * batch in reverse order of arrival.
 */
package app.platform.feature.chat.bot.ui;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

public final class ListReverser implements Function {
    public static final ListReverser INSTANCE = new ListReverser();

    private ListReverser() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        List list = (List) o;
        Collections.reverse(list);
        return list;
    }
}
