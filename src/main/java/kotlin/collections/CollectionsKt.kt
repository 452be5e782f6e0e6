/*
 * Exposes a fixed set of collection helpers as static methods, each a one-line call into one of
 * several part classes, so results and exceptions come from the target unchanged. @JvmStatic on
 * every companion member lets Java code call them on the class itself, and the private constructor
 * prevents instances. The two $default methods take the full argument list plus a mask and marker
 * and pass all of them on, so the target decides which arguments fall back to their defaults.
 */
package kotlin.collections

import java.util.Comparator
import java.util.Enumeration

import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.ranges.IntRange
import kotlin.sequences.Sequence

/**
 * Facade that forwards each call to the part class implementing it.
 */
class CollectionsKt private constructor() : CollectionsKt___CollectionsKt() {
    companion object {
        /**
         * Returns true only if the collection changed, so adding elements a set already holds
         * gives false.
         */
        @JvmStatic
        fun <T> addAll(collection: MutableCollection<in T>, iterable: Iterable<T>): Boolean =
                CollectionsKt__MutableCollectionsKt.addAll(collection, iterable)

        @JvmStatic
        fun <T> addAll(collection: MutableCollection<in T>, sequence: Sequence<T>): Boolean =
                CollectionsKt__MutableCollectionsKt.addAll(collection, sequence)

        @JvmStatic
        fun <T> arrayListOf(vararg elements: T): ArrayList<T> =
                CollectionsKt__CollectionsKt.arrayListOf(*elements)

        @JvmStatic
        fun <T> asSequence(iterable: Iterable<T>): Sequence<T> =
                CollectionsKt___CollectionsKt.asSequence(iterable)

        /**
         * Gives the element count for a Collection and defaultSize for any other Iterable, used to
         * presize results.
         */
        @PublishedApi
        @JvmStatic
        fun <T> collectionSizeOrDefault(iterable: Iterable<T>, defaultSize: Int): Int =
                CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, defaultSize)

        @JvmStatic
        fun <T> contains(iterable: Iterable<T>, element: T): Boolean =
                CollectionsKt___CollectionsKt.contains(iterable, element)

        @JvmStatic
        fun <T> convertToSetForSetOperation(iterable: Iterable<T>): Collection<T> =
                CollectionsKt__IterablesKt.convertToSetForSetOperation(iterable)

        /**
         * Keeps the first occurrence of each element, in the original order.
         */
        @JvmStatic
        fun <T> distinct(iterable: Iterable<T>): List<T> =
                CollectionsKt___CollectionsKt.distinct(iterable)

        /**
         * A negative n throws IllegalArgumentException; an n beyond the size gives an empty list.
         */
        @JvmStatic
        fun <T> drop(iterable: Iterable<T>, n: Int): List<T> =
                CollectionsKt___CollectionsKt.drop(iterable, n)

        @JvmStatic
        fun <T> emptyList(): List<T> =
                CollectionsKt__CollectionsKt.emptyList()

        /**
         * Throws NoSuchElementException on an empty list; last below behaves the same.
         */
        @JvmStatic
        fun <T> first(list: List<T>): T =
                CollectionsKt___CollectionsKt.first(list)

        @JvmStatic
        fun getIndices(collection: Collection<*>): IntRange =
                CollectionsKt__CollectionsKt.getIndices(collection)

        /**
         * Equals size minus one, so an empty list gives -1.
         */
        @JvmStatic
        fun <T> getLastIndex(list: List<T>): Int =
                CollectionsKt__CollectionsKt.getLastIndex(list)

        @JvmStatic
        fun <T> iterator(enumeration: Enumeration<T>): Iterator<T> =
                CollectionsKt__IteratorsJVMKt.iterator(enumeration)

        /**
         * mask marks which of the preceding arguments take their default values, for example a
         * limit of -1 meaning no limit.
         */
        @JvmStatic
        fun `joinTo$default`(iterable: Iterable<*>?, buffer: Appendable?, separator: CharSequence?,
                prefix: CharSequence?, postfix: CharSequence?, limit: Int, truncated: CharSequence?,
                transform: Function1<*, *>?, mask: Int, marker: Any?): Appendable =
                CollectionsKt___CollectionsKt.`joinTo$default`(iterable, buffer, separator, prefix, postfix, limit,
                        truncated, transform, mask, marker)

        @JvmStatic
        fun `joinToString$default`(iterable: Iterable<*>?, separator: CharSequence?, prefix: CharSequence?,
                postfix: CharSequence?, limit: Int, truncated: CharSequence?, transform: Function1<*, *>?, mask: Int,
                marker: Any?): String =
                CollectionsKt___CollectionsKt.`joinToString$default`(iterable, separator, prefix, postfix, limit,
                        truncated, transform, mask, marker)

        @JvmStatic
        fun <T> last(list: List<T>): T =
                CollectionsKt___CollectionsKt.last(list)

        @JvmStatic
        fun <T> listOf(element: T): List<T> =
                CollectionsKt__CollectionsJVMKt.listOf(element)

        @JvmStatic
        fun <T> listOf(vararg elements: T): List<T> =
                CollectionsKt__CollectionsKt.listOf(*elements)

        /**
         * Returns null for an empty iterable instead of throwing.
         */
        @JvmStatic
        fun <T : Comparable<T>> min_3(iterable: Iterable<T>): T? =
                CollectionsKt___CollectionsKt.min_3(iterable)

        /**
         * Returns the shared empty list for size 0, a singleton list for size 1, and the list
         * itself otherwise.
         */
        @JvmStatic
        fun <T> optimizeReadOnlyList(list: List<T>): List<T> =
                CollectionsKt__CollectionsKt.optimizeReadOnlyList(list)

        /**
         * Removes every element for which predicate is false, through the iterator, and returns
         * true if any was removed.
         */
        @JvmStatic
        fun <T> retainAll(iterable: Iterable<T>, predicate: (T) -> Boolean): Boolean =
                CollectionsKt__MutableCollectionsKt.retainAll(iterable, predicate)

        @JvmStatic
        fun <T> reverse(list: MutableList<T>) {
            CollectionsKt___CollectionsJvmKt.reverse(list)
        }

        @SinceKotlin("1.2")
        @JvmStatic
        fun <T> shuffled(iterable: Iterable<T>): List<T> =
                CollectionsKt__MutableCollectionsJVMKt.shuffled(iterable)

        /**
         * Throws if the iterable is empty or has more than one element.
         */
        @JvmStatic
        fun <T> single(iterable: Iterable<T>): T =
                CollectionsKt___CollectionsKt.single(iterable)

        @JvmStatic
        fun <T : Comparable<T>> sort(list: MutableList<T>) {
            CollectionsKt__MutableCollectionsJVMKt.sort(list)
        }

        /**
         * Sorts in place and keeps equal elements in their existing order.
         */
        @JvmStatic
        fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) {
            CollectionsKt__MutableCollectionsJVMKt.sortWith(list, comparator)
        }

        @JvmStatic
        fun <T> sortedWith(iterable: Iterable<T>, comparator: Comparator<in T>): List<T> =
                CollectionsKt___CollectionsKt.sortedWith(iterable, comparator)

        @JvmStatic
        fun <T> take(iterable: Iterable<T>, n: Int): List<T> =
                CollectionsKt___CollectionsKt.take(iterable, n)

        /**
         * The target throws an ArithmeticException when a counted total exceeds Int.MAX_VALUE.
         */
        @PublishedApi
        @SinceKotlin("1.3")
        @JvmStatic
        fun throwCountOverflow() {
            CollectionsKt__CollectionsKt.throwCountOverflow()
        }

        /**
         * Same pattern for an index that passes Int.MAX_VALUE.
         */
        @PublishedApi
        @SinceKotlin("1.3")
        @JvmStatic
        fun throwIndexOverflow() {
            CollectionsKt__CollectionsKt.throwIndexOverflow()
        }

        @JvmStatic
        fun <T> toHashSet(iterable: Iterable<T>): HashSet<T> =
                CollectionsKt___CollectionsKt.toHashSet(iterable)

        @JvmStatic
        fun <T> toList(iterable: Iterable<T>): List<T> =
                CollectionsKt___CollectionsKt.toList(iterable)

        /**
         * Returns a new list, so changes to it do not affect collection.
         */
        @JvmStatic
        fun <T> toMutableList(collection: Collection<T>): MutableList<T> =
                CollectionsKt___CollectionsKt.toMutableList(collection)

        /**
         * Keeps the source's iteration order; duplicates collapse to one entry.
         */
        @JvmStatic
        fun <T> toSet(iterable: Iterable<T>): Set<T> =
                CollectionsKt___CollectionsKt.toSet(iterable)
    }
}
