package unnamed

class CallbackFlowCollector(
    @JvmField val block: FlowProducer,
    context: FlowContext,
    capacity: Int,
    onBufferOverflow: OverflowPolicy
) : ChannelFlowBase(context, capacity, onBufferOverflow) {
    @JvmField val producer: FlowProducer = block

    override suspend fun collectTo(scope: ProducerHandle) {
        block(scope)
        // The block must have closed the channel for send before returning, as awaitClose does;
        // otherwise this throws IllegalStateException.
        check(scope.channel.isClosedForSend()) {
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        }
    }

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
