package com.torlato.model;

// BoxOfficeBean.Title is declared inside BoxOfficeBean.
