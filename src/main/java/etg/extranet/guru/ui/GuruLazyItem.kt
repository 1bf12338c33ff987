package etg.extranet.guru.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Content of one lazy list item, held in a class so the item keeps its own dependencies.
 */
fun interface GuruLazyItem {
    @Composable
    fun invoke(item: LazyItemScope)
}

/**
 * Content of the lazy list item at an index.
 */
fun interface GuruLazyIndexedItem {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int)
}
