/*
 * Base table entry: a string id plus the text its view displays.
 */
package tableview

open class TableItem(
    val uid: String,
    val data: String
)
