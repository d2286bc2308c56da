package de.com.jalrevia.freerange.core;

import de.janitza.pasw.device.core.value.api.tag.IDeviceTag;
import de.janitza.pasw.format.core.format.api.IFormatContext;
import de.janitza.pasw.value.core.api.IValue;

/**
 * Helpers of the exporter for the format of a value's numbers and the name of its device.
 */
final class Util {

    /**
     * A context with a fixed unit prefix keeps it; any other gets kilo, so that all numbers of a
     * table share one unit.
     */
    static void useKiloOrPresetFixed(IFormatContext ctx) {
        if (ctx.getFixedUnitPrefix() == null) {
            ctx.setFixedUnitPrefix("k");
        }
    }

    /**
     * The Excel number format for the context's decimals, e.g. "0.00" for two and "0" for none.
     */
    static String getFormatString(IFormatContext ctx) {
        return ctx.getDecimals() > 0 ? "0." + "0".repeat(ctx.getDecimals()) : "0";
    }

    /**
     * The name of the device in the value's device tag, or an empty string for an untagged value.
     */
    static String lookupDeviceName(IValue val) {
        return val.lookup(IDeviceTag.class).map(tag -> tag.getDevice().getName()).orElse("");
    }

    private Util() {
    }
}
