package io.swagger.client.models

/**
 * A Plus category.
 */
data class CategoryAppData(
        val id: Int? = null,
        val name: String? = null
)
