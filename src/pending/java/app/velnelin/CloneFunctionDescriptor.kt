/*
 * Declares a single clone member for a class. createFunctions makes a descriptor named by
 * cloneName on the class and gives it the class's dispatch receiver, no parameters, the built-in
 * Any as its return type, open modality and public visibility. It returns that descriptor as the
 * only element of a list.
 */
package app.velnelin

import app.types.CallableMemberKinds
import app.types.ClassDescriptor
import app.types.DescriptorFactory
import app.types.Modality
import app.types.ReceiverParameter
import app.types.SimpleFunctionDescriptor
import app.types.Visibility
import builtins.BuiltInsProvider
import collections.CollectionsUtils
import collections.EmptyList
import context.ContextDescriptor
import descriptors.SimpleFunctionDescriptorImpl
import members.FunctionDescriptorBase
import names.Name

/**
 * Supplies the `clone()` function as a member of the given class.
 */
class CloneFunctionDescriptor(contextDescriptor: ContextDescriptor, classDescriptor: ClassDescriptor) :
    FunctionDescriptorBase(contextDescriptor, classDescriptor) {

    companion object {

        @JvmField
        val cloneName: Name = Name.identifier("clone")
    }

    override fun createFunctions(): List<SimpleFunctionDescriptor> {
        // Created with only its owner, name and kind; initialize below supplies the signature
        // before it is returned.
        val cloneFunction = SimpleFunctionDescriptorImpl.create(
            classDescriptor,
            cloneName,
            CallableMemberKinds.DeclarationKind.DECLARATION,
            DescriptorFactory.DEFAULT_USER_DATA
        )

        // Nullable by type, and passed through to initialize unchanged.
        val dispatchReceiverParameter: ReceiverParameter? = classDescriptor.dispatchReceiverParameter

        // No extension receiver, no type or value parameters
        cloneFunction.initialize(
            null,
            dispatchReceiverParameter,
            EmptyList,
            EmptyList,
            EmptyList,
            BuiltInsProvider.getBuiltIns(classDescriptor).anyType,
            app.types.Modality.OPEN,
            app.types.Visibility.PUBLIC
        )

        return CollectionsUtils.singletonList(cloneFunction)
    }
}
