package com.torlato.model;

// CommentVideoInfo.VideoInfo is declared inside CommentVideoInfo.
