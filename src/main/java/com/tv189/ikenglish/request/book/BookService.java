/*
 * Entry point for book requests; every call is forwarded unchanged to the one BookFetcher created
 * with this service.
 */
package com.tv189.ikenglish.request.book;

import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.BookBeans;

/**
 * 这是获取资源文件的请求控制类。
 */
public class BookService {

    private BookFetcher fetcher = new BookFetcher();

    public void fetchBooks(String key, String version, HttpRequester.HttpCallback<BookBeans> callback) {
        fetcher.fetchBooks(key, version, callback);
    }

}
