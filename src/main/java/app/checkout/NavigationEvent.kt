package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.FragmentGalleryBinding
import app.topvipdriver.android.network.models.asyncDashboard.Value
import app.utils.ViewHelpers
import B1.LambdaDispatcher
import com.google.android.material.tabs.TabLayoutMediator
import j.ViewModelFactory
import q.ProductDetailsRepository
import w.ProductDetailsViewModel

class NavigationEvent : BaseFragment() {
    lateinit var binding: FragmentGalleryBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGalleryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The details screen put the model into the activity's store before opening the gallery.
        val viewModel = ViewModelProvider(requireActivity(), ViewModelFactory(ProductDetailsRepository(), requireActivity().application))[ProductDetailsViewModel::class.java]
        viewModel.imageLiveData.observe(viewLifecycleOwner) { model ->
            val images = model.images.map { (it as Value.Img).src }
            binding.vpImages.adapter = RowAdapter(images, R.layout.item_gallery_image) { _, src, _, row -> ViewHelpers.loadImage(row as ImageView, src) }
            TabLayoutMediator(binding.tabLayout, binding.vpImages) { _, _ -> }.attach()
            binding.rvAllProductImages.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            binding.rvAllProductImages.adapter = RowAdapter(images, R.layout.item_image) { position, src, _, row ->
                ViewHelpers.loadImage(row as ImageView, src)
                row.setOnClickListener { binding.vpImages.currentItem = position }
            }
            binding.vpImages.setCurrentItem(model.position, false)
            LambdaDispatcher(this, 19)(images.size > 1)
        }
    }
}
