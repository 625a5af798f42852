// Stand-in for the ad SDK's DislikeInfo, which no registry here serves.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * The dislike words that an ad hands over.
 */
public class DislikeInfo {
    private final List<FilterWord> filterWords;

    public DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
