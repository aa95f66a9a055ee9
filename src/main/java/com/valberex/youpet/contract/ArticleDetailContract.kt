/*
 * Declares the calls a presenter takes for loading an article's detail and adding or removing a
 * love mark, plus each success callback.
 */
package com.valberex.youpet.contract

import com.valberex.youpet.model.ArticleDetail
import com.brabevex.mvp.IView

interface ArticleDetailContract {
    interface Presenter {
        fun getArticleDetail(id: String)
        fun petLove(id: String)
        fun petUnLove(id: String)
    }

    interface View : IView {
        fun onGetArticleDetailSuccess(article: ArticleDetail)
        fun onPetLoveSuccess()
        fun onPetUnLoveSuccess()
    }
}
