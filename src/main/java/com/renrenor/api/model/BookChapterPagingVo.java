package com.renrenor.api.model;

import java.util.List;

/**
 * Chapter list of one book, parsed from the top-level "bookChapterList" key of the response.
 */
public class BookChapterPagingVo {
    private List<RsBookChapter> bookChapterList;

    public List<RsBookChapter> getBookChapterList() {
        return bookChapterList;
    }

    public void setBookChapterList(List<RsBookChapter> bookChapterList) {
        this.bookChapterList = bookChapterList;
    }
}
