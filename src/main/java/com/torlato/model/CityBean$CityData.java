package com.torlato.model;

// CityBean.CityData is declared inside CityBean.
