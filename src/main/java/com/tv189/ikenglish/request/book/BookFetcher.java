/*
 * Builds the resource URL from the key and version, sends a GET that parses into BookBeans, and
 * routes the result through a BookCallback wrapping the caller's callback.
 */
package com.tv189.ikenglish.request.book;

import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.BookBeans;
import com.tv189.ikenglish.request.UrlBuilder;

/**
 * 获取教材数据的本地请求类
 */
public class BookFetcher {
    /**
     * 请求教材数据的方法
     */
    public void fetchBooks(String key, String version, final HttpRequester.HttpCallback<BookBeans> callback) {
        String url = UrlBuilder.buildResourcesUrl(key, version);
        HttpRequester<BookBeans> beansHttpRequester = new HttpRequester<>();
        beansHttpRequester.get(url, BookBeans.class, new BookCallback(this, key, callback));

    }
}
