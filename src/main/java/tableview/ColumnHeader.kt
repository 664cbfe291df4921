/*
 * Column header entry for the table, carrying only TableItem's id and text.
 */
package tableview

class ColumnHeader(
    id: String, data: String
) : TableItem(id, data)
