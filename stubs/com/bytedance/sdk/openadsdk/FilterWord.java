// Stand-in for the ad SDK's FilterWord, which no registry here serves.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * A reason to dislike an ad, with its second-level words.
 */
public class FilterWord {
    private final String name;
    private final List<FilterWord> options;

    public FilterWord(String name, List<FilterWord> options) {
        this.name = name;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public List<FilterWord> getOptions() {
        return options;
    }

    public boolean hasSecondOptions() {
        return options != null && !options.isEmpty();
    }
}
