/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.value.core.fluent.relation;

import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.api.tag.ITag;

import java.util.Arrays;
import java.util.function.Predicate;

public final class RelationService {

    /** Accepts the values that carry all the given tags. */
    public static Predicate<IValue> hasTags(ITag[] tags) {
        return value -> value.getTags().containsAll(Arrays.asList(tags));
    }

    private RelationService() {
    }
}
