/*
 * Pairs a display title with a value, both required and mutable.
 */
package com.telmerel.sixjfkd.entity

class BirthplaceModel(
        var title: String,
        var value: String
)
