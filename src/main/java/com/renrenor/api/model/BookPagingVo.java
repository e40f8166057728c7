package com.renrenor.api.model;

import java.util.List;

/**
 * Book list of one subject; bookList matches the top-level "bookList" key of the response.
 */
public class BookPagingVo {
    private List<RsBook> bookList;

    public List<RsBook> getBookList() {
        return bookList;
    }

    public void setBookList(List<RsBook> bookList) {
        this.bookList = bookList;
    }
}
