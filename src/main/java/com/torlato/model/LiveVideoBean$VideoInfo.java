package com.torlato.model;
