/*
 * Names where a training task was started and lets that place be passed through an Android Parcel.
 * The singleton places write one marker int, and reading consumes it and returns the same object.
 * TopicsPlace writes its topicId as a long and is rebuilt as a new object. The place string is
 * never written, so a parcel must be read back through the CREATOR of the same subclass that wrote
 * it.
 */
package com.daldano.domain.analytics

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
sealed class TrainingTaskPlace(val place: String) : Parcelable {

    // Singleton places write a marker value; reading returns the single instance.
    object MainPlace : TrainingTaskPlace("main") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MainPlace> = object : Parcelable.Creator<MainPlace> {
            override fun createFromParcel(source: Parcel): MainPlace {
                // The marker must still be read so the parcel position matches what writeToParcel
                // wrote.
                source.readInt()
                return MainPlace
            }

            // Returns size null slots for the Parcel to fill.
            override fun newArray(size: Int): Array<MainPlace?> = arrayOfNulls(size)
        }
    }

    object WantMorePlace : TrainingTaskPlace("want_more") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WantMorePlace> =
            object : Parcelable.Creator<WantMorePlace> {
                override fun createFromParcel(source: Parcel): WantMorePlace {
                    source.readInt()
                    return WantMorePlace
                }

                override fun newArray(size: Int): Array<WantMorePlace?> = arrayOfNulls(size)
            }
    }

    /**
     * This is a plain class with no equals override, so reading back a written TopicsPlace(5)
     * gives a new object that is not equal to the original.
     */
    class TopicsPlace(val topicId: Long) : TrainingTaskPlace("topics") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(topicId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TopicsPlace> =
                object : Parcelable.Creator<TopicsPlace> {
                    override fun createFromParcel(source: Parcel): TopicsPlace =
                        TopicsPlace(source.readLong())

                    override fun newArray(size: Int): Array<TopicsPlace?> = arrayOfNulls(size)
                }
        }
    }

    object QuestionPlace : TrainingTaskPlace("question") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<QuestionPlace> =
            object : Parcelable.Creator<QuestionPlace> {
                override fun createFromParcel(source: Parcel): QuestionPlace {
                    source.readInt()
                    return QuestionPlace
                }

                override fun newArray(size: Int): Array<QuestionPlace?> = arrayOfNulls(size)
            }
    }
}
