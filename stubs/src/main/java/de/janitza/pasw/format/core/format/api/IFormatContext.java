/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.format.core.format.api;

import de.janitza.pasw.format.core.format.api.specs.IPartFormatSpec;

import java.util.Optional;

/** How a number of a value is shown: its base unit, unit prefix and decimals. */
public interface IFormatContext {

    /** The context itself as the given spec, where it is one. */
    default <T> Optional<T> lookup(Class<T> cls) {
        return Optional.of(this).filter(cls::isInstance).map(cls::cast);
    }

    String getUnit();

    int getDecimals();

    /** The unit prefix that every number keeps ("", "k", "M", "G"), or null to choose none. */
    String getFixedUnitPrefix();

    void setFixedUnitPrefix(String prefix);

    /** The host's context: which parts of a formatted number are shown. */
    class Default implements IFormatContext, IPartFormatSpec {

        private final String m_Unit;
        private final int m_Decimals;
        private String m_FixedUnitPrefix;
        private boolean m_ValuePartVisible = true;
        private boolean m_PostfixPartVisible = true;

        public Default(String unit, int decimals) {
            m_Unit = unit;
            m_Decimals = decimals;
        }

        @Override
        public String getUnit() {
            return m_Unit;
        }

        @Override
        public int getDecimals() {
            return m_Decimals;
        }

        @Override
        public String getFixedUnitPrefix() {
            return m_FixedUnitPrefix;
        }

        @Override
        public void setFixedUnitPrefix(String prefix) {
            m_FixedUnitPrefix = prefix;
        }

        @Override
        public boolean isValuePartVisible() {
            return m_ValuePartVisible;
        }

        @Override
        public void setValuePartVisible(boolean visible) {
            m_ValuePartVisible = visible;
        }

        @Override
        public boolean isPostfixPartVisible() {
            return m_PostfixPartVisible;
        }

        @Override
        public void setPostfixPartVisible(boolean visible) {
            m_PostfixPartVisible = visible;
        }
    }
}
