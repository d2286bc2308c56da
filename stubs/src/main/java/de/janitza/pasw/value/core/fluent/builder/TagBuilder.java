/* Stand-in for the host application's API (not the host's code): only what this module and the start call. */
package de.janitza.pasw.value.core.fluent.builder;

import de.janitza.pasw.value.core.api.tag.ITag;

public final class TagBuilder {

    public static ITag category(String name) {
        return new Category(name);
    }

    private record Category(String name) implements ITag {
    }

    private TagBuilder() {
    }
}
