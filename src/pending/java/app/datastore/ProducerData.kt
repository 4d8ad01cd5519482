/*
 * Adapts a plain function into a DataProducer; produce passes each request to it unchanged.
 */
package app.datastore

import dataproducer.DataProducer
import dataproducer.DataRequest
import java.io.IOException

class ProducerData<T>(val producer: (DataRequest) -> T) : DataProducer<T> {
    @Throws(IOException::class)
    override fun produce(request: DataRequest) = producer(request)
}
