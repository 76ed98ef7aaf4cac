/*
 * Three gender values; unknown is lowercase, so name() and valueOf() use exactly that text.
 */
package com.torlato.constants;

public enum Gender {
    F, M, unknown;
}
