/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.format.core.format.api.factory;

import de.janitza.pasw.format.core.format.api.IFloatFormat;
import de.janitza.pasw.format.core.format.api.IFormatContext;
import de.janitza.pasw.format.core.format.api.specs.IPartFormatSpec;

import java.util.Locale;
import java.util.Objects;

import org.openide.util.lookup.ServiceProvider;

public interface IFloatFormatFactory {

    IFloatFormat forContext(IFormatContext ctx);

    /** The host's factory, found in the default lookup. */
    @ServiceProvider(service = IFloatFormatFactory.class)
    class Default implements IFloatFormatFactory {

        @Override
        public IFloatFormat forContext(IFormatContext ctx) {
            String prefix = Objects.requireNonNullElse(ctx.getFixedUnitPrefix(), "");
            return new IFloatFormat() {
                @Override
                public String format(float value) {
                    IPartFormatSpec parts = ctx.lookup(IPartFormatSpec.class).orElseThrow();
                    String number = String.format(Locale.ROOT, "%." + ctx.getDecimals() + "f", scaleValue(value));
                    String postfix = prefix + ctx.getUnit();
                    if (parts.isValuePartVisible() && parts.isPostfixPartVisible()) {
                        return number + " " + postfix;
                    }
                    return parts.isValuePartVisible() ? number : parts.isPostfixPartVisible() ? postfix : "";
                }

                @Override
                public double scaleValue(float value) {
                    return value / Math.pow(1000, " kMG".indexOf(prefix));
                }
            };
        }
    }
}
