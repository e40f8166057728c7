/*
 * Wraps a list of BookTngCaseListDto so one response holds several book-chapter groups; the list
 * is null until set.
 */
package com.renrenor.api.model;

import java.util.List;

public class BookTngCaseListVo {

    private List<BookTngCaseListDto> listBookTngCaseListDto;

    public List<BookTngCaseListDto> getListBookTngCaseListDto() {
        return listBookTngCaseListDto;
    }

    public void setListBookTngCaseListDto(List<BookTngCaseListDto> listBookTngCaseListDto) {
        this.listBookTngCaseListDto = listBookTngCaseListDto;
    }
}
