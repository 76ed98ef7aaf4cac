package com.torlato.model;

// BoxOfficeBean.Data is declared inside BoxOfficeBean.
