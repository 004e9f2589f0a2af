/*
 * Binds book chapter items to rows, showing each chapter's type name and marking the row at
 * baseCheckPosition as selected, which starts at the first row.
 */
package app.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.BookChapterModel

//继承实现布局的基类
class BookChapterAdapter: CheckableAdapter<BookChapterModel, BaseViewHolder>(R.layout.item_study_book_chapter){
    init {
        baseCheckPosition=0
    }

    override fun convert(holder: BaseViewHolder, item: BookChapterModel) {
        val bookChapterName=holder.getView<TextView>(R.id.tvBookChapterName)
        bookChapterName.text=item.typeName

        // Selection is checked against the current binding position, so a row highlights only
        // while bound at that index.
        bookChapterName.isSelected = holder.bindingAdapterPosition==baseCheckPosition

    }

}
