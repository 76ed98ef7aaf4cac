package com.torlato.model;

// CommentArticleInfo.ArticleInfo is declared inside CommentArticleInfo.
