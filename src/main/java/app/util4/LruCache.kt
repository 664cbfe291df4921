/*
 * Least-recently-used map built from a HashMap index over a doubly linked list between head and
 * tail sentinel nodes. Every put moves or inserts its node right after head, so the node before
 * tail is the least recently used one. When the cache is full, put evicts that node. size counts
 * the linked nodes and moves together with the index.
 */
package app.util4

class LruCache(private val maxSize: Int) {
    private class Node(var key: Any? = null, var value: Any? = null) {
        var prev: Node? = null
        var next: Node? = null
    }

    private var size = 0
    private val index = HashMap<Any, Node>()
    private val head = Node()
    private val tail = Node()

    /**
     * Linking the sentinels to each other represents an empty list, and it gives every real node
     * non-null neighbours for unlink and linkFirst.
     */
    init {

        head.next = tail
        tail.prev = head
    }

    private fun Node.unlink() {
        prev!!.next = next
        next!!.prev = prev
    }

    private fun Node.linkFirst() {
        this.next = head.next
        this.prev = head
        head.next!!.prev = this
        head.next = this
    }

    fun containsKey(key : Any?) = index.containsKey(key)

    fun canEvict(): Boolean {
        return false
    }

    /**
     * Returns values from most to least recently used; a null value makes the !! throw.
     */
    fun list() = ArrayList<Any>().run {
        var node = head.next
        while (node != tail) {
            this.add(node!!.value!!)
            node = node.next
        }
        this
    }

    private fun Node.moveToHead() {
        this.unlink()
        this.linkFirst()
    }

    private fun removeTail(): Node {
        val node = tail.prev!!
        node.unlink()
        return node
    }

    fun isUnderCapacity(): Boolean {
        // Eviction starts once size reaches maxSize: with maxSize 2, up to 2 entries are
        // held.
        return size < maxSize
    }

    /**
     * Returns the evicted value, or null when nothing was evicted. Updating an existing key never
     * evicts, and a new key must be non-null for the index write.
     */
    fun put(key: Any?, value: Any?): Any? {
        var removed: Any? = null
        val node = index[key]
        if (node != null) {
            node.value = value
            node.moveToHead()
        } else {
            val newNode = Node(key, value)
            // Drop the least recently used entry when the cache is at capacity
            if (!isUnderCapacity() && !canEvict()) {
                val tailNode = removeTail()
                index.remove(tailNode.key)
                removed = tailNode.value
                size--
            }

            newNode.linkFirst()
            index[newNode.key!!] = newNode
            size++
        }
        return removed
    }
}
