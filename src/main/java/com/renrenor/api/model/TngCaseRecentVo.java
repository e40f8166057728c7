/*
 * Wraps a single TngCaseRecentDto in an outer object; the field stays null until setCaseRecentDto
 * is called.
 */
package com.renrenor.api.model;

public class TngCaseRecentVo {

    private TngCaseRecentDto caseRecentDto;

    public TngCaseRecentDto getCaseRecentDto() {
        return caseRecentDto;
    }

    public void setCaseRecentDto(TngCaseRecentDto caseRecentDto) {
        this.caseRecentDto = caseRecentDto;
    }
}
