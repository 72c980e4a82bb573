package com.zalrira.jagrantv

import com.zalrira.jagrantv.model.home_json.Response
import com.zalrira.jagrantv.model.home_json.videodetails.Doc

class Singleton private constructor() {

    var videosResponse: Response? = null
    var videodocs: ArrayList<Doc> = ArrayList<Doc>()


    companion object {
        @Volatile
        private var instance: Singleton? = null

        @Synchronized
        private fun createInstance() {
            if (instance == null) {
                instance = Singleton()
            }
        }


        // The first check skips the lock once an instance exists; createInstance checks again
        // under the lock, so concurrent first calls still create only one, and the volatile field
        // lets no thread see the reference before the instance is built.
        fun getInstance(): Singleton? {
            if (instance == null) {
                createInstance()
            }
            return instance
        }


    }
}
