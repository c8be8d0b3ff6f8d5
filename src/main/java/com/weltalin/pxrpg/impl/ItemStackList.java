/*
 * A raw List over a caller-supplied list of item stacks. Most methods delegate unchanged, but
 * add(Object), addStack and addAll(Collection) merge amounts into existing matching stacks before
 * appending clones. Reads, removals and indexed inserts or sets go straight to the backing list.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class ItemStackList implements List {
    /**
     * Shared with the caller, so changes made here or to the original list are visible in both.
     */
    private final List<AdapterItemStack> items;

    public ItemStackList(List<AdapterItemStack> primitive) {
        this.items = primitive;
    }

    public int size() {
        return this.items.size();
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public boolean contains(Object o) {
        return this.items.contains(o);
    }

    @NotNull
    public Iterator<AdapterItemStack> iterator() {
        Iterator<AdapterItemStack> result = this.items.iterator();
        return result;
    }

    @NotNull
    public Object[] toArray() {
        Object[] result = this.items.toArray();
        return result;
    }

    @NotNull
    public Object[] toArray(@NotNull Object[] a) {
        Object[] result = this.items.toArray(a);
        return result;
    }

    // Fills matching stacks up to their max size first, then appends new stacks for the rest.
    public boolean addStack(AdapterItemStack new_stack) {
        // A null stack adds nothing and returns false.
        if (new_stack == null) {
            return false;
        } else {
            // origin counts the amount still to be placed. new_stack itself is never changed or
            // stored; only its clones are.
            int origin = new_stack.getAmount();
            AdapterItemStack origin_clone = new_stack.clone();
            // Example with max stack size 64 and an empty list, adding 150: each pass appends one
            // clone, of 64, then 64, then 22. Earlier clones are full, so need_count is 0 for them
            // on later passes.
            while (origin > 0) {
                for (int i = 0; i < this.items.size(); ++i) {
                    AdapterItemStack oldStack = items.get(i);
                    AdapterItemStack compare_stack = oldStack.clone();
                    // Both sides are compared at amount 1, so getObject equality ignores the
                    // amounts. The clones keep the real stacks' amounts untouched.
                    compare_stack.setAmount(1);
                    origin_clone.setAmount(1);
                    if (compare_stack.getObject().equals(origin_clone.getObject())) {
                        int need_count = oldStack.getMaxStackSize() - oldStack.getAmount();
                        if (need_count > 0) {
                            // The remainder fits, so it all goes here. Any later matches in this
                            // pass add 0.
                            if (need_count >= origin) {
                                oldStack.setAmount(oldStack.getAmount() + origin);
                                origin = 0;
                            } else {
                                // Example: stack of 60 with max 64, adding 10: it is filled to 64
                                // and 6 remain for the next match or a new stack.
                                oldStack.setAmount(oldStack.getMaxStackSize());
                                origin -= need_count;
                            }
                        }
                    }
                }

                // What no existing stack could absorb becomes a new clone capped at its max stack
                // size. Any leftover goes to the next outer pass.
                if (origin > 0) {
                    AdapterItemStack new_stack_clone = new_stack.clone();
                    if (new_stack_clone.getMaxStackSize() >= origin) {
                        new_stack_clone.setAmount(origin);
                        origin = 0;
                    } else {
                        origin -= new_stack_clone.getMaxStackSize();
                        new_stack_clone.setAmount(new_stack_clone.getMaxStackSize());
                    }

                    this.items.add(new_stack_clone);
                }
            }

            // An amount of zero or less skips the loop, adds nothing and still returns true.
            return true;
        }
    }

    public boolean remove(Object o) {
        return this.items.remove(o);
    }

    public boolean containsAll(@NotNull Collection c) {
        return this.items.containsAll(c);
    }

    /**
     * Each element goes through addStack, so non-stack elements throw ClassCastException and nulls
     * are skipped. The result is true exactly when c is not empty, even if nothing was added.
     */
    public boolean addAll(@NotNull Collection c) {
        Iterator iterator = c.iterator();

        while (iterator.hasNext()) {
            Object o = iterator.next();
            this.addStack((AdapterItemStack) o);
        }

        return !c.isEmpty();
    }

    public boolean addAll(int index, @NotNull Collection c) {
        // Inserts the elements as given at index, with no merging, unlike addAll(Collection).
        return this.items.addAll(index, c);
    }

    public boolean removeAll(@NotNull Collection c) {
        return this.items.removeAll(c);
    }

    public boolean retainAll(@NotNull Collection c) {
        return this.items.retainAll(c);
    }

    public void replaceAll(UnaryOperator operator) {
        this.items.replaceAll(operator);
    }

    public void sort(Comparator c) {
        this.items.sort(c);
    }

    public void clear() {
        this.items.clear();
    }

    public boolean equals(Object o) {
        return this.items.equals(o);
    }

    public int hashCode() {
        return this.items.hashCode();
    }

    public AdapterItemStack getStack(int index) {
        return this.items.get(index);
    }

    public AdapterItemStack setStack(int index, AdapterItemStack element) {
        return this.items.set(index, element);
    }

    public void insertStack(int index, AdapterItemStack element) {
        this.items.add(index, element);
    }

    public AdapterItemStack removeStack(int index) {
        return this.items.remove(index);
    }

    public int indexOf(Object o) {
        return this.items.indexOf(o);
    }

    public int lastIndexOf(Object o) {
        return this.items.lastIndexOf(o);
    }

    @NotNull
    public ListIterator<AdapterItemStack> listIterator() {
        ListIterator<AdapterItemStack> result = this.items.listIterator();
        return result;
    }

    @NotNull
    public ListIterator<AdapterItemStack> listIterator(int index) {
        ListIterator<AdapterItemStack> result = this.items.listIterator(index);
        return result;
    }

    @NotNull
    public List<AdapterItemStack> subList(int fromIndex, int toIndex) {
        List<AdapterItemStack> result = this.items.subList(fromIndex, toIndex);
        return result;
    }

    public Spliterator<AdapterItemStack> spliterator() {
        return this.items.spliterator();
    }

    public boolean removeIf(Predicate filter) {
        return this.items.removeIf(filter);
    }

    public Stream<AdapterItemStack> stream() {
        return this.items.stream();
    }

    public Stream<AdapterItemStack> parallelStream() {
        return this.items.parallelStream();
    }

    public void forEach(Consumer action) {
        this.items.forEach(action);
    }

    /**
     * remove(int) removes by position; remove(Object) above removes by element equality.
     */
    public Object remove(int i) {
        return this.removeStack(i);
    }

    public void add(int i, Object o) {
        // Indexed insert and set store the given object itself without merging.
        this.insertStack(i, (AdapterItemStack) o);
    }

    public Object set(int i, Object o) {
        return this.setStack(i, (AdapterItemStack) o);
    }

    public Object get(int i) {
        return this.getStack(i);
    }

    public boolean add(Object o) {
        // Merges instead of simply appending, so size may not grow and the argument object itself
        // is never stored.
        return this.addStack((AdapterItemStack) o);
    }
}
