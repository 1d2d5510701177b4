/*
 * Each table maps an enum constant's ordinal to the case number that a switch over that enum uses.
 * The tables are filled once, when the class loads.
 */
package okhttp3.internal.connection;

import java.net.Proxy;
import okhttp3.internal.http2.ErrorCode;

// Ordinal-to-case tables used by switch statements over Proxy.Type and ErrorCode.
public final class ConnectionSwitchMaps {
    public static final int[] $SwitchMap$java$net$Proxy$Type = new int[Proxy.Type.values().length];
    public static final int[] $SwitchMap$okhttp3$internal$http2$ErrorCode;

    static {
        // Cases start at 1, so unlisted Proxy.Type values keep 0 and take the default branch.
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.DIRECT.ordinal()] = 1;
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.HTTP.ordinal()] = 2;
        // Sized by ErrorCode.values().length, so every constant has a slot even though only two
        // are given a case.
        $SwitchMap$okhttp3$internal$http2$ErrorCode = new int[ErrorCode.values().length];
        // Every other ErrorCode stays 0, the default case.
        $SwitchMap$okhttp3$internal$http2$ErrorCode[ErrorCode.REFUSED_STREAM.ordinal()] = 1;
        $SwitchMap$okhttp3$internal$http2$ErrorCode[ErrorCode.CANCEL.ordinal()] = 2;
    }
}
