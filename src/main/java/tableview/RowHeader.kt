/*
 * Row header entry for the table, carrying only TableItem's id and text.
 */
package tableview

class RowHeader(
    id: String,
    data: String
) : TableItem(id, data) {

}
