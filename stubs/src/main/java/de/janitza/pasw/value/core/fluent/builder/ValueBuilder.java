/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.value.core.fluent.builder;

import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.api.tag.ITag;

import java.util.ArrayList;
import java.util.List;

/** Builds a value; values with equal name, type, unit and tags are equal. */
public final class ValueBuilder {

    private final String m_Name;
    private final String m_Type;
    private final String m_Unit;
    private final List<ITag> m_Tags = new ArrayList<>();

    public ValueBuilder(String name, String type, String unit) {
        m_Name = name;
        m_Type = type;
        m_Unit = unit;
    }

    public static ValueBuilder of(IValue value) {
        ValueBuilder builder = new ValueBuilder(value.getName(), value.getType(), value.getUnit());
        builder.m_Tags.addAll(value.getTags());
        return builder;
    }

    public ValueBuilder tagged(ITag tag) {
        m_Tags.add(tag);
        return this;
    }

    public IValue build() {
        return new Value(m_Name, m_Type, m_Unit, List.copyOf(m_Tags));
    }

    private record Value(String getName, String getType, String getUnit, List<ITag> getTags) implements IValue {
    }
}
