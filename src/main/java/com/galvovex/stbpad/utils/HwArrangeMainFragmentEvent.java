/*
 * Event payload holding a refresh tag, a query path and a training case. Its constructors set
 * nothing, the tag only, or all three fields.
 */
package com.galvovex.stbpad.utils;

import com.renrenor.api.model.HwTrainingCaseDto;

public class HwArrangeMainFragmentEvent {
    /**
     * Stays -1 when the no-argument constructor is used.
     */
    public int refreshTag = -1;
    public String queryPath;
    public HwTrainingCaseDto hwTrainingCaseDto;

    public HwArrangeMainFragmentEvent() {
    }

    public HwArrangeMainFragmentEvent(int refreshTag) {
        this.refreshTag = refreshTag;
    }

    public HwArrangeMainFragmentEvent(int refreshTag, String queryPath, HwTrainingCaseDto hwTrainingCaseDto) {
        this.refreshTag = refreshTag;
        this.queryPath = queryPath;
        this.hwTrainingCaseDto = hwTrainingCaseDto;
    }
}
